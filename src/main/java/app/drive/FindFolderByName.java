/*
 * Looks up non-trashed Drive folders whose name equals the string in $folderId. It returns the
 * matching files with only id and name filled, an empty list when none match, or null on an I/O
 * error. One request is made and its first result page is all that is read. invoke runs the body
 * once through a fresh instance from create.
 */
package app.drive;

import kotlin.ResultKt;
import android.util.Log;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import app.dispatch.MultiTypeAdapter;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.IOException;

public final class FindFolderByName extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MultiTypeAdapter $client;
    public final String $folderId;

    public FindFolderByName(MultiTypeAdapter multiTypeAdapter, String str, Continuation obj) {
        super(2, obj);
        this.$client = multiTypeAdapter;
        this.$folderId = str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            String str = this.$folderId;
            // Escape backslashes and quotes so the name stays a single query literal
            String escaped = str == null ? null : str.replace("\\", "\\\\").replace("'", "\\'");
            // For O'Brien the query starts name='O\'Brien'. Backslashes are doubled before quotes
            // are escaped so that the backslash added for a quote is not doubled again. A null
            // $folderId is concatenated as the text null.
            FileList fileList = ((Drive) this.$client.delegate).files().list().setQ("name='" + escaped + "' and mimeType='application/vnd.google-apps.folder' and trashed=false").setSpaces("drive").setFields("nextPageToken, " + "files(id,name)").execute();
            Object files = fileList.getFiles();
            // A reply without a files field becomes an empty list, so null is left to mean the I/O
            // failure below.
            if (files == null) {
                files = EmptyList.INSTANCE;
            }
            return files;
        } catch (IOException e) {
            Log.e("DriveServiceHelper", "按名称查询文件夹失败: " + this.$folderId, e);
            return null;
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new FindFolderByName(this.$client, this.$folderId, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FindFolderByName)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
