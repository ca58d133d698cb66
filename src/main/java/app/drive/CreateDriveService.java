/*
 * Builds a Drive API client from the access token held in an AppConfig, as a coroutine body that
 * returns the client or null. A caller starts it through invoke, which copies the captured config
 * and context into a fresh instance via create and then runs invokeSuspend once. The body never
 * suspends, so all setup runs directly on whatever dispatcher the caller chose.
 */
package app.drive;

import android.content.Context;
import android.support.v4.media.session.b_2;

import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.drive.Drive;

import config.AppConfig;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CreateDriveService extends SuspendLambda implements Function2 {
    public final AppConfig $config;
    public final Context $context;

    public CreateDriveService(AppConfig appConfig, Context context, Continuation obj) {
        super(2, obj);
        this.$config = appConfig;
        this.$context = context;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Drive.Builder builder;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.U(obj);
        try {
            String str = this.$config.accessToken;
            // A null or empty token yields null at once and no transport is built, so callers get
            // the same null for a missing token as for a failed build.
            if (str == null || str.length() == 0) {
                obj = null;
            } else {
                qc.a_2 credentialHolder = new qc.a_2(str);
                // Touches the credentials class so its static state is initialized first
                int initialized = qc.c_2.k;
                mh.f_2 credentialBuilder = new mh.f_2(4, false);
                credentialBuilder.c = qc.g_2.h;
                credentialBuilder.d = qc.g_2.g;
                credentialBuilder.b = credentialHolder;
                qc.c_2 stateHolder = new qc.c_2(credentialBuilder);
                b_2.H("https://www.googleapis.com/auth/drive.file");
                // Each run creates a new transport; this call can throw a security exception,
                // which the catch below turns into a null result.
                NetHttpTransport httpTransport = GoogleNetHttpTransport.newTrustedTransport();
                ic.b_2 jsonFactories = ic.a_2.a;
                pc.a_2 authInitializer = new pc.a_2(stateHolder);
                builder = new Drive.Builder(httpTransport, jsonFactories, authInitializer);
                // The package name of the passed context is sent as the application name, and the
                // built Drive client becomes the coroutine result.
                obj = builder.setApplicationName(this.$context.getPackageName()).build();
            }
        } catch (Exception e) {
            // Any exception, not only I/O, ends here: the stack trace is printed and the result is
            // null.
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new CreateDriveService(this.$config, this.$context, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CreateDriveService)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
