/*
 * Application entry point that hosts React Native and keeps a bound connection to the audio player
 * service. onCreate loads native libraries, records the process-wide singleton, starts crash
 * reporting, app event logging and an ad SDK, then binds AudioPlayerService. When the service
 * connects, the connection callback gives it this application as context, initializes it and
 * notifies the registered ServiceListener. Other code reaches the service through
 * getAudioPlayerService, which returns null until that callback runs and again after a disconnect.
 */
package com.pelvevo.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cl.json.RNSharePackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.airbnb.android.react.maps.MapsPackage;
import com.appnext.base.Appnext;
import com.avishayil.rnrestart.ReactNativeRestartPackage;
import com.cmcewen.blurview.BlurViewPackage;
import com.corbt.keepawake.KCKeepAwakePackage;
import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.reactnative.androidsdk.FBSDKPackage;
import com.facebook.soloader.SoLoader;
import com.github.yamill.orientation.OrientationPackage;
import com.googlecast.GoogleCastPackage;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.microsoft.codepush.react.CodePush;
import com.oblador.vectoricons.VectorIconsPackage;
import com.projectseptember.RNGL.RNGLPackage;
import com.react.rnspinkit.RNSpinkitPackage;
import com.rnfs.RNFSPackage;
import com.sbugert.rnadmob.RNAdMobPackage;
import com.pelvevo.music.ad.RNAdscendMediaPackage;
import com.pelvevo.music.ad.RNAppnextPackage;
import com.pelvevo.music.palette.RNPalettePackage;
import com.pelvevo.music.player.AudioPlayerPackage;
import com.pelvevo.music.player.service.AudioPlayerService;
import com.pelvevo.music.storage.StoragePackage;
import com.pelvevo.music.ui.UIPackage;
import com.pelvevo.music.updater.UpdaterPackage;
import com.smixx.fabric.FabricPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import igmmo.NativeBridge;

import in.sriraman.sharedpreferences.RNSharedPreferencesReactPackage;

import io.fabric.sdk.android.Fabric;
import io.realm.react.RealmReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends MultiDexApplication implements ReactApplication {

  private static final String TAG = "";

  /**
   * Assigned in onCreate, so getInstance returns null if it is called before the application has
   * been created.
   */
  private static MainApplication singleton;
  public static MainApplication getInstance() {
    return singleton;
  }

  /**
   * Only one listener is held, and setListener replaces any earlier one; onConnect fires only if a
   * listener is already set when the service connects.
   */
  public interface ServiceListener {

    void onConnect();
    void onDisconnect();
  }

  /**
   * Static and created at class load, so FBSDKPackage and getCallbackManager share the same
   * instance.
   */
  private static CallbackManager mCallbackManager = CallbackManager.Factory.create();
  protected static CallbackManager getCallbackManager() {
    return mCallbackManager;
  }

  private ServiceConnection  audioPlayerConnection;
  private AudioPlayerService audioPlayerService;
  private boolean            isBoundAudioPlayer;
  private ServiceListener    listener;

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {

    @Override
    public boolean getUseDeveloperSupport() {
      return BuildConfig.DEBUG;
    }

    @Override
    protected String getJSBundleFile() {
      // CodePush decides the bundle path, which can be a downloaded update rather than the bundle
      // packaged with the app.
      return CodePush.getJSBundleFile();
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    protected List<ReactPackage> getPackages() {
      // Arrays.asList returns a fixed-size list, so adding or removing elements later throws;
      // packages are added to or dropped from this literal instead.
      @SuppressWarnings("UnnecessaryLocalVariable")
      List<ReactPackage> packages = Arrays.<ReactPackage>asList(
        new MainReactPackage()
        ,new RCTCameraPackage()
        ,new LottiePackage()
        ,new KCKeepAwakePackage()
        ,new ImagePickerPackage()
        ,new RNViewShotPackage()
        ,new MapsPackage()
        ,new FabricPackage()
        ,new SvgPackage()
        ,new ReactNativeRestartPackage()
        ,new RNGLPackage()
        ,new RNAdMobPackage()
        ,new RNSharedPreferencesReactPackage()
        ,new RNDeviceInfo()
        ,new GoogleCastPackage()
        ,new BlurViewPackage()
        ,new CodePush(NativeBridge.decode(""), MainApplication.this, BuildConfig.DEBUG)
        ,new RNSpinkitPackage()
        ,new RNFSPackage()
        ,new AudioPlayerPackage()
        ,new UIPackage()
        ,new RNSharePackage()
        ,new FBSDKPackage(mCallbackManager)
        ,new RealmReactPackage()
        ,new VectorIconsPackage()
        ,new LinearGradientPackage()
        ,new OrientationPackage()
        ,new UpdaterPackage()
        ,new StoragePackage()
        ,new RNAppnextPackage()
        ,new RNAdscendMediaPackage()
        ,new RNPalettePackage()
       );

      return packages;
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader has to be ready before React Native loads its native libraries, so this runs before
    // anything else uses the host.
    SoLoader.init(this, false);
    Log.d(NativeBridge.decode(""), NativeBridge.decode(""));

    singleton = this;

    Fabric.with(this, new Crashlytics());
    AppEventsLogger.activateApp(this);

    Appnext.init(getApplicationContext());

    initAudioPlayerService();
  }

  public void initAudioPlayerService() {

    // The connection is built before binding because doBindAudioPlayerService passes this field;
    // binding before this method has run would pass a null connection.
    this.audioPlayerConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName className, IBinder serviceBind) {

        // The cast assumes the service hands back its LocalBinder, which holds when the service
        // runs in this same process.
        MainApplication.this.audioPlayerService =
                ((AudioPlayerService.LocalBinder)serviceBind).getService();

        // The context is set before init() so that init can use it.
        MainApplication.this.audioPlayerService.setContext(MainApplication.this);
        MainApplication.this.audioPlayerService.init();

        Log.d(NativeBridge.decode(""), "");

        // The listener is read at connection time, so one registered after this point gets no
        // onConnect for this connection.
        if (MainApplication.this.listener  != null) {
          MainApplication.this.listener.onConnect();
        }
      }
      @Override
      public void onServiceDisconnected(ComponentName className) {
        Log.d(NativeBridge.decode(""), "");
        // The listener is not notified here; getAudioPlayerService returns null until the system
        // reconnects and onServiceConnected runs again.
        MainApplication.this.audioPlayerService = null;
      }
    };

    doBindAudioPlayerService();
  }

  public void doBindAudioPlayerService() {

    Log.d(NativeBridge.decode(""), NativeBridge.decode(""));

    // BIND_AUTO_CREATE starts the service if it is not running; the callbacks above arrive later
    // on the main thread, not during this call.
    if (bindService(
            new Intent(this, AudioPlayerService.class),
            this.audioPlayerConnection, Context.BIND_AUTO_CREATE)) {

      Log.d(NativeBridge.decode(""), NativeBridge.decode(""));

    } else {
      Log.e(NativeBridge.decode(""), NativeBridge.decode(""));
    }
    this.isBoundAudioPlayer = true;
  }

  public void doUnbindAudioPlayerService() {
    Log.d(NativeBridge.decode("")       , NativeBridge.decode(""));

    // A bound and started service is destroyed only once it is both stopped and unbound, so both
    // calls are made before the flag is cleared, and the flag stops a second unbind.
    if (this.isBoundAudioPlayer) {
      stopService(new Intent(this, AudioPlayerService.class));
      unbindService(this.audioPlayerConnection);
      this.isBoundAudioPlayer = false;
    }
  }

  @Override
  public void onTerminate() {
    Log.d(NativeBridge.decode("")       , NativeBridge.decode(""));
    // Android calls onTerminate only in emulated processes, so on a real device this unbind does
    // not run from here.
    doUnbindAudioPlayerService();

    super.onTerminate();
  }

  /**
   * Returns null before the service connects and after it disconnects, so callers have to check
   * the result.
   */
  public AudioPlayerService getAudioPlayerService() {
    return this.audioPlayerService;
  }

  public void setListener(ServiceListener listener) {
    this.listener = listener;
  }

  @Override
  public ReactNativeHost getReactNativeHost()
  {
    return mReactNativeHost;
  }
}
