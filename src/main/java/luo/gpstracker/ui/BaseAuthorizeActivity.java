package luo.gpstracker.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.gyf.immersionbar.ImmersionBar;

import common.tracker.ui.DarkModeUtil;
import common.tracker.ui.SignInCompleteListener;
import common.tracker.ui.SignInFailureListener;

import d.e.b.c.c.d.h.c.l_2;
import d.e.b.c.o.b0;
import d.e.b.c.o.h_2;
import d.e.b.c.o.j_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import luo.gpstracker.R;

public class BaseAuthorizeActivity  extends BaseActivity
{
    public final static String TAG = BaseAuthorizeActivity.class.getSimpleName();

    public d.e.b.c.c.d.h.a signInClient;

    public interface SignInCallback
    {
        void onSignInCancelled();
        void onSignInSucceeded(GoogleSignInAccount signInAccount);
        void onSignInFailed(Exception e);
        void onSignOut();
    }

    public SignInCallback callback;

    /**
     * Kicks off the request to sign in.
     */
    public void requestSignIn()
    {
        Log.d(TAG, "Requesting sign-in");

        // The intent differs by client implementation. Values 2 and 3 get special handling, and
        // anything else takes the last branch.
        d.e.b.c.c.d.h.a client = signInClient;
        Context context = client.a_4;
        // the sign-in intent depends on the client's implementation
        int implementation = client.f() - 1;
        Intent intent;
        if (implementation == 2)
        {
            GoogleSignInOptions options = (GoogleSignInOptions) client.d_4;
            l_2.a.a("getFallbackSignInIntent()");
            intent = l_2.a(context, options);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        else if (implementation == 3)
        {
            intent = l_2.a(context, (GoogleSignInOptions) client.d_4);
        }
        else
        {
            GoogleSignInOptions options = (GoogleSignInOptions) client.d_4;
            l_2.a.a("getNoImplementationSignInIntent()");
            intent = l_2.a(context, options);
            intent.setAction("com.google.android.gms.auth.NO_IMPL");
        }
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and a null intent skip all handling and no listener is called. Every
        // result still reaches super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null)
        {
            Intent intent = data;

            Status previouslyCaughtException = (Status)intent.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount signInAccount = (GoogleSignInAccount)intent.getParcelableExtra("googleSignInAccount");

            d.e.b.c.c.d.h.b_2 result;
            // No account means failure. Without a status in the intent, a default status is used
            // so the result is never null.
            if (signInAccount == null)
            {
                if (previouslyCaughtException == null)
                {
                    previouslyCaughtException = Status.h;
                }

                result = new d.e.b.c.c.d.h.b_2(null, previouslyCaughtException);
            }
            else
            {
                result = new d.e.b.c.c.d.h.b_2(signInAccount, Status.f);
            }

            Status status = result.a;
            GoogleSignInAccount account = result.b;
            h_2 task;
            // Success needs both a successful status and an account. Anything else becomes a
            // failed task built from the status.
            if (status.m() && account != null)
            {
                task = d.e.b.c.e.n.p.b_2.i(account);
            }
            else
            {
                task = d.e.b.c.e.n.p.b_2.h(d.e.b.c.d.a.b(status));
            }

            ((b0)task).d(j_2.a, new SignInCompleteListener(this));

            ((b0)task).c(j_2.a, new SignInFailureListener(this));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DarkModeUtil eventBus = DarkModeUtil.INSTANCE;
        if (eventBus.isDarkMode(this))
        {
            ImmersionBar.with(this).init();
        }
        else
        {
            ImmersionBar.with(this).statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .statusBarColor(R.color.white).init();
        }

        // sign-in options: the default ones plus the Drive file scope
        GoogleSignInOptions gso = GoogleSignInOptions.k;
        Objects.requireNonNull(gso, "null reference");
        HashSet<Scope> scopes = new HashSet<>(gso.b);
        boolean serverAuthCodeRequested = gso.e;
        boolean forceCodeForRefreshToken = gso.f;
        boolean idTokenRequested = gso.d_4;
        String serverClientId = gso.g;
        Account account = gso.c;
        String hostedDomain = gso.h;
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.q(gso.i);
        String logSessionId = gso.j;

        scopes.add(GoogleSignInOptions.m);
        scopes.add(GoogleSignInOptions.l);

        // Adds file-level Drive access on top of the default scopes.
        Scope[] globalScope = {
                new Scope("https://www.googleapis.com/auth/drive.file"),
        };
        scopes.addAll(Arrays.asList(globalScope));

        // When both scopes are present, only one is kept.
        if (scopes.contains(GoogleSignInOptions.p) && scopes.contains(GoogleSignInOptions.o))
        {
            scopes.remove(GoogleSignInOptions.o);
        }
        // With an id token requested, this scope is added whenever an account is missing or any
        // scope is present.
        if (idTokenRequested && (account == null || !scopes.isEmpty()))
        {
            scopes.add(GoogleSignInOptions.n);
        }

        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);

        // The client is rebuilt on every onCreate, so it always carries these options.
        signInClient = new d.e.b.c.c.d.h.a(this, options);
    }
}
