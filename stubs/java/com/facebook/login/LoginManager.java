// Stand-in for the Facebook SDK's LoginManager (com.facebook.login): a login signs in the
// configured person (FacebookStandIn) at once, without a Facebook screen: the current token is
// set and the registered callback's onSuccess runs on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;

import java.util.Collection;

public class LoginManager {

	private static LoginManager instance;

	private LoginBehavior loginBehavior = LoginBehavior.SSO_WITH_FALLBACK;
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** Sets the login behaviour. */
	public LoginManager a(LoginBehavior behavior) {
		loginBehavior = behavior;
		return this;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		// callbackManager is ignored; the SDK delivers login results through it, this stub calls
		// the callback directly.
		this.callback = callback;
	}

	/** Logs in with read permissions. */
	public void a(Activity activity, Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AccessToken token = FacebookStandIn.signIn();
				AccessToken.setCurrentAccessToken(token);
				if (callback != null) {
					callback.onSuccess(new LoginResult(token));
				}
			}
		});
	}
}
