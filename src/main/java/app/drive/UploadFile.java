/*
 * Uploads a local file to Drive as a new text/plain file with a given name and optional parent
 * folders, and returns the new file's ID. A missing local file yields null with a warning log, and
 * an I/O error during the upload yields null with an error log. invoke runs the body once through
 * a fresh instance from create.
 */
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

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class UploadFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File $localFile;
    public final MultiTypeAdapter $client;
    public final String $name;
    /**
     * Parent folder IDs for the new file; when the list is empty, no parents are sent.
     */
    public final List $folderIds;

    public UploadFile(File file, MultiTypeAdapter multiTypeAdapter, String str, List list, Continuation obj) {
        super(2, obj);
        this.$localFile = file;
        this.$client = multiTypeAdapter;
        this.$name = str;
        this.$folderIds = list;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        File file = this.$localFile;
        // The existence check runs before any request, so a missing file costs no network call.
        if (!file.exists()) {
            Log.w("DriveServiceHelper", "本地文件不存在，跳过: " + file.getAbsolutePath());
            obj2 = null;
        } else {
            com.google.api.services.drive.model.File file2 = new com.google.api.services.drive.model.File();
            file2.setName(this.$name);
            List list = this.$folderIds;
            // An empty list becomes null so setParents is skipped and the metadata has no parents
            // field. For example, [] sends none and [A, B] sends both IDs.
            if (list.isEmpty()) {
                list = null;
            }
            if (list != null) {
                file2.setParents(list);
            }
            // The files are sent as plain text: the listings (ListTextFiles, ListFileNamesAndIds) find text/plain only.
            com.google.api.client.http.FileContent fileVar = new com.google.api.client.http.FileContent("text/plain", file);
            try {
                MultiTypeAdapter multiTypeAdapter = this.$client;
                // Creating with content sends the file bytes together with the metadata, and
                // setFields("id") limits the reply to the new ID.
                Drive.Files.Create fields = ((Drive) multiTypeAdapter.delegate).files().create(file2, fileVar).setFields("id");
                String id = fields.execute().getId();
                Log.d("DriveServiceHelper", "上传成功: " + this.$name + " -> " + id);
                obj2 = id;
            } catch (IOException e) {
                Log.e("DriveServiceHelper", "上传失败: " + this.$name, e);
                obj2 = null;
            }
        }
        return obj2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new UploadFile(this.$localFile, this.$client, this.$name, this.$folderIds, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UploadFile)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
