/*
 * A React Native module that hands a file at a path from JavaScript to whichever activity handles
 * a decoded intent action and type. It resolves the promise with true once that activity is
 * started, and rejects it if starting fails or no context is held. From SDK levels above M it
 * shares the file as a FileProvider content URI with read grants; below that it passes a plain
 * file URI.
 */
package com.pelvevo.music.updater.modules;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import igmmo.NativeBridge;

import java.io.File;
import java.util.List;

@ReactModule(name = "UpdaterModule")
public class UpdaterModule extends ReactContextBaseJavaModule {
    /**
     * Set once in the constructor; openInstaller rejects the promise instead of launching anything
     * when this is null.
     */
    private ReactContext context;
    private static final String TAG = "";

    public UpdaterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this returned name, not the annotation's literal.
        return NativeBridge.decode("");
    }

    @ReactMethod
    public void openInstaller(String contentPath, Promise promise) {
        if (this.context != null) {
            try {
                Intent intent;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    intent = new Intent(NativeBridge.decode(""));
                    // The authority is the package name plus a suffix and must match a provider
                    // declared in the manifest; a mismatch throws IllegalArgumentException, which
                    // the catch turns into a rejection.
                    Uri apkUri = FileProvider.getUriForFile(
                            this.context,
                            this.context.getApplicationContext().getPackageName() + NativeBridge.decode(""),
                            new File(contentPath)
                    );
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, NativeBridge.decode(""));
                    // NEW_TASK is required because the activity is started from an application
                    // context rather than an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Grant URI access to every activity that can handle the install intent
                    List<ResolveInfo> resInfoList = this.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo tgtApp : resInfoList) {
                        String packageName = tgtApp.activityInfo.packageName;
                        this.context.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    this.context.startActivity(intent);
                } else {
                    intent = new Intent(NativeBridge.decode(""));
                    Uri apkUri = Uri.fromFile(new File(contentPath));
                    intent.setDataAndType(apkUri, NativeBridge.decode(""));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.context.startActivity(intent);
                }
                // Resolves as soon as startActivity returns, not when the launched activity
                // finishes.
                promise.resolve(true);
            } catch (Exception exception) {
                Log.w(NativeBridge.decode(""), exception);
                // Any failure, such as ActivityNotFoundException when nothing handles the intent,
                // is logged and passed to JavaScript.
                promise.reject(exception);
            }
        } else {
            promise.reject(NativeBridge.decode(""), NativeBridge.decode(""));
        }
    }
}
