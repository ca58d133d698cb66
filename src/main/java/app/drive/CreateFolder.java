/*
 * Creates one folder with a given name at the top of the user's Drive and returns its new ID, or
 * null when the request fails with an I/O error. The Drive client is taken from the delegate field
 * of the MultiTypeAdapter. invoke makes a fresh instance through create and runs the body once,
 * without suspending.
 */
package app.drive;

import kotlin.ResultKt;
import android.util.Log;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import app.dispatch.MultiTypeAdapter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.IOException;

public final class CreateFolder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MultiTypeAdapter $client;
    public final String $name;

    public CreateFolder(MultiTypeAdapter multiTypeAdapter, String str, Continuation obj) {
        super(2, obj);
        this.$client = multiTypeAdapter;
        this.$name = str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        File file = new File();
        file.setName(this.$name);
        file.setMimeType("application/vnd.google-apps.folder");
        // "root" is the Drive alias for the top-level My Drive folder, so the folder is always
        // created there.
        file.setParents(java.util.Collections.singletonList("root"));
        try {
            // Limiting the reply to the id field keeps the response small; getId is the only value
            // read from it.
            Drive.Files.Create fields = ((Drive) this.$client.delegate).files().create(file).setFields("id");
            String id = fields.execute().getId();
            Log.d("DriveServiceHelper", "创建文件夹成功: " + this.$name + " -> " + id);
            obj = id;
        } catch (IOException e) {
            Log.e("DriveServiceHelper", "创建文件夹失败: " + this.$name, e);
            obj = null;
        }
        return obj;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new CreateFolder(this.$client, this.$name, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CreateFolder)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
