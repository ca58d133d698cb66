package app.drive;

import kotlin.ResultKt;
import android.util.Log;

import com.google.api.services.drive.Drive;

import app.dispatch.MultiTypeAdapter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.io.CloseableKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads a Drive file to a local path. Returns the file ID on success, the existing file's name
 * when the path is already taken, or null on IOException.
 */
public final class DownloadFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $targetPath;
    public final String $fileId;
    public final MultiTypeAdapter $client;

    public DownloadFile(String str, String str2, Continuation obj, MultiTypeAdapter multiTypeAdapter) {
        super(2, obj);
        this.$targetPath = str;
        this.$fileId = str2;
        this.$client = multiTypeAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = this.$targetPath;
        File file2 = new File(str);
        // An existing file is never overwritten. The return value is then the local name, not the
        // ID, so callers cannot tell the two cases apart by type.
        if (file2.exists()) {
            Log.d("DriveServiceHelper", "文件已存在，且不允许覆盖: " + str);
            obj2 = file2.getName();
        } else {
            try {
                // Opening the stream creates the target file, so the exists check has to come
                // first.
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                try {
                    MultiTypeAdapter multiTypeAdapter = this.$client;
                    ((Drive) multiTypeAdapter.delegate).files().get(this.$fileId).executeMediaAndDownloadTo(fileOutputStream);
                } catch (Throwable th) {
                    // Close the stream while keeping the original failure
                    CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                // Reached only after a completed download. On an exception this close is skipped
                // and closeFinally handles it instead.
                fileOutputStream.close();
                Log.d("DriveServiceHelper", "下载成功: " + str);
                obj2 = this.$fileId;
            } catch (IOException e) {
                Log.e("DriveServiceHelper", "下载失败: " + this.$fileId + " -> " + str, e);
                obj2 = null;
            }
        }
        return obj2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new DownloadFile(this.$targetPath, this.$fileId, continuation2, this.$client);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadFile)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
