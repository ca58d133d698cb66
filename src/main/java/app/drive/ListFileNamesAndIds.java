/*
 * Collects (name, id) pairs for every non-trashed text/plain file directly inside a Drive folder,
 * optionally limited to given names. It follows page tokens until the listing is exhausted. Each
 * page repeats the same query with the previous page's token, and pairs build up in one list in
 * the order Drive returns them. An I/O error on any page discards everything gathered so far and
 * yields null.
 */
package app.drive;

import kotlin.ResultKt;
import android.util.Log;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import animation.JourneyQuery;
import app.dispatch.MultiTypeAdapter;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ListFileNamesAndIds extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MultiTypeAdapter $client;
    public final String $folderId;
    /**
     * An empty list drops the name clause, so every text file in the folder is listed.
     */
    public final List $nameList;

    public ListFileNamesAndIds(MultiTypeAdapter multiTypeAdapter, String str, List list, Continuation obj) {
        super(2, obj);
        this.$client = multiTypeAdapter;
        this.$folderId = str;
        this.$nameList = list;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        try {
            // A null token asks for the first page; the do-while always sends at least one
            // request.
            String str = null;
            do {
                Drive.Files.List list = ((Drive) this.$client.delegate).files().list();
                Collection collection = this.$nameList;
                StringBuilder sb = new StringBuilder();
                sb.append("'" + this.$folderId + "' in parents and trashed=false");
                sb.append(" and mimeType='text/plain'");
                if (!collection.isEmpty()) {
                    // Each element is mapped by JourneyQuery(7), and the results are joined with "
                    // or " inside parentheses. A limit of -1 cuts no element, so "..." never
                    // appears. For two names the clause is " and (X or Y)".
                    sb.append(" and (" + kotlin.collections.CollectionsKt.joinToString((Iterable<Object>) collection, " or ", "", "", -1, "...", (kotlin.jvm.functions.Function1) new JourneyQuery(7)) + ")");
                }
                // nextPageToken must be among the requested fields, or the reply omits it and the
                // loop stops after one page. A reply with token T leads to a second request
                // carrying T, and a reply without a token ends the loop.
                Object obj3 = list.setQ(sb.toString()).setSpaces("drive").setFields("nextPageToken, " + "files(id,name)").setPageToken(str).execute();
                obj = obj3;
                Iterable iterable = ((FileList)obj).getFiles();
                if (iterable == null) {
                    iterable = EmptyList.INSTANCE;
                }
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    File file = (File)it.next();
                    // Duplicate names stay as separate pairs, so one name can appear with several
                    // IDs.
                    arrayList.add(new Pair(file.getName(), file.getId()));
                }
                str = ((FileList)obj).getNextPageToken();
            } while (str != null);
            obj2 = arrayList;
        } catch (IOException e) {
            Log.e("DriveServiceHelper", "查询文件名&ID 对失败 in folder " + this.$folderId, e);
            obj2 = null;
        }
        return obj2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ListFileNamesAndIds(this.$client, this.$folderId, this.$nameList, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ListFileNamesAndIds)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
