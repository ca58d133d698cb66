/*
 * Lists the names of all non-trashed text/plain files directly inside a Drive folder, optionally
 * only those whose name contains a search string. It requests one page at a time and passes each
 * reply's next-page token back into the same query until none is returned. Names are gathered in
 * reply order. An I/O error on any page makes the whole result null, and invoke runs the body once
 * through a fresh instance from create.
 */
package app.drive;

import kotlin.ResultKt;
import android.util.Log;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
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
import java.util.ArrayList;
import java.util.Iterator;

public final class ListTextFiles extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MultiTypeAdapter $client;
    public final String $folderId;
    public final String $query;

    /**
     * Here the client is the last parameter, unlike the other Drive coroutines; create passes the
     * arguments in this same order.
     */
    public ListTextFiles(String str, String str2, Continuation obj, MultiTypeAdapter multiTypeAdapter) {
        super(2, obj);
        this.$client = multiTypeAdapter;
        this.$folderId = str;
        this.$query = str2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        try {
            String str = null;
            do {
                Drive.Files.List list = ((Drive) this.$client.delegate).files().list();
                String str2 = this.$query;
                StringBuilder sb = new StringBuilder();
                sb.append("'" + this.$folderId + "' in parents and trashed=false and mimeType='text/plain'");
                // An empty $query adds no name clause, so every text file in the folder is listed.
                if (str2.length() > 0) {
                    // Escape backslashes and quotes so the text stays a single query literal
                    sb.append(" and name contains '" + str2.replace("\\", "\\\\").replace("'", "\\'") + "'");
                }
                // For the text a'b the added clause reads name contains 'a\'b'. nextPageToken is
                // requested so that the reply carries the token the loop depends on.
                Object obj3 = list.setQ(sb.toString()).setSpaces("drive").setFields("nextPageToken, " + "files(id,name)").setPageToken(str).execute();
                obj = obj3;
                Iterable iterable = ((FileList)obj).getFiles();
                if (iterable == null) {
                    iterable = EmptyList.INSTANCE;
                }
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    // Only names are kept; IDs are requested but dropped, and a name shared by two
                    // files appears twice.
                    arrayList.add(((File)it.next()).getName());
                }
                str = ((FileList)obj).getNextPageToken();
            } while (str != null);
            obj2 = arrayList;
        } catch (IOException e) {
            // Names collected from earlier pages are lost when a later page fails.
            Log.e("DriveServiceHelper", "查询文件失败 in folder " + this.$folderId, e);
            obj2 = null;
        }
        return obj2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ListTextFiles(this.$folderId, this.$query, continuation2, this.$client);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ListTextFiles)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
