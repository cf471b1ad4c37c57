/*
 * Builds logging data for model downloads. The constructor captures package name, app version and
 * model name, schedules two tasks on Tasks.getInstance(), and looks up a module version when the
 * model name is a key of MODULE_PACKAGES. logDownloadSucceeded wraps a SUCCEEDED status and the
 * model type in RemoteModelLoggingOptions and hands a DownloadTask to MainExecutor. buildLogEvent
 * fills a LogEventBuilder from these fields, the version task's value when ready, and system
 * locale tags cached in a static field shared by all instances.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import app.callbacks.ModelCallback;
import app.collect.ArrayCapacity;
import app.common.MainExecutor;
import app.common.ModelNameProvider;
import app.common.ModelType;
import app.common.PackageUtils;
import app.common.Tasks;
import app.download.DownloadListener;
import app.lazy.LazyValue;
import app.locale.LocaleListCompat;
import app.modules.ModuleLoader;
import app.text.LanguageCode;
import app.ui.AppBar;
import app.work.DownloadTask;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public final class ModelDownloadLogger {
  /**
   * Read by the constructor with containsKey and get on the model name; filled by the static block
   * from one two-element array.
   */
  public static final ModuleNameMap MODULE_PACKAGES;

  @SuppressWarnings("NonFinalStaticField")
  public static ImmutableObjectArray cachedLocales;

  public final LazyValue localeSupplier;
  public final LazyValue versionSupplier;
  public final EventLogger logger;
  public final String packageName;
  public final String modelName;
  public final String appVersion;
  public final ModelNameProvider modelNameProvider;
  /**
   * Set to -1 when modelName is not a key of MODULE_PACKAGES.
   */
  public final int moduleId;

  public ModelDownloadLogger(
      Context context,
      ModelNameProvider modelNameProvider,
      CompositeDetector logger,
      String modelName) {
    new HashMap();
    new HashMap();
    this.packageName = context.getPackageName();
    this.appVersion = PackageUtils.getAppVersion(context);
    this.modelNameProvider = modelNameProvider;
    this.logger = logger;
    ModelRegistry.initialize();
    this.modelName = modelName;
    this.localeSupplier =
        Tasks.getInstance()
            .schedule(
                new TaskCallable(this, 0));
    this.versionSupplier =
        Tasks.getInstance()
            .schedule(
                new FallbackVersionTask(modelNameProvider, 0));
    // The map's value for this model name becomes the second argument to
    // ModuleLoader.getModuleVersion.
    if (MODULE_PACKAGES.containsKey(modelName)) {
      this.moduleId =
          ModuleLoader.getModuleVersion(
              context,
              (String) MODULE_PACKAGES.get(modelName),
              false);
    } else {
      this.moduleId = -1;
    }
  }

  public final void logDownloadSucceeded(
      ModelCallback modelCallback,
      DownloadListener downloadStatusListener,
      HopBody inferenceEventLoggerV2,
      ModelType downloadType) {
    DownloadStatus downloadStatus = DownloadStatus.SUCCEEDED;
    // One bit per required property; all three are set here.
    byte noFlags = 0;
    // Trace: 0 | 1 = 1, 1 | 2 = 3, 3 | 4 = 7, the value the check below compares against.
    byte flags = (byte) (noFlags | 1);
    byte partialFlags = (byte) (flags | 2);
    flags = (byte) (partialFlags | 4);
    // A null type throws before any options are built or any task is posted.
    if (downloadType == null) {
      throw new NullPointerException("Null modelType");
    }
    if (flags == 7) {
      RemoteModelLoggingOptions options =
          new RemoteModelLoggingOptions(inferenceEventLoggerV2,
              "NA",
            true,
            false,
              downloadType,
              downloadStatus,
              0);
      Object value = Tasks.sharedObject;
      MainExecutor.INSTANCE.execute(
          new DownloadTask(this,
              modelCallback,
              options,
              downloadStatusListener,
              3,
              0));
    } else {
      // Names each cleared bit; for example flags 5 (bits 1 and 4 set) yields "Missing required
      // properties: shouldLogExactDownloadTime".
      StringBuilder sb = new StringBuilder();
      if ((flags & 1) == 0) {
        sb.append(" shouldLogRoughDownloadTime");
      }
      if ((flags & 2) == 0) {
        sb.append(" shouldLogExactDownloadTime");
      }
      if ((flags & 4) == 0) {
        sb.append(" failureStatusCode");
      }
      throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
    }
  }

  /**
   * The modelName argument, not the field of the same name, goes into the builder.
   */
  public final LogEventBuilder buildLogEvent(String reason, String modelName) {
    LogEventBuilder builder = new LogEventBuilder();
    builder.packageName = this.packageName;
    builder.appVersion = this.appVersion;
    ImmutableObjectArray locales;
    // Locking the class object matters because cachedLocales is static; it keeps two instances
    // from filling it at once.
    synchronized (ModelDownloadLogger.class) {
      locales = cachedLocales;
      if (locales == null) {
        // Collect the system locales as language tags once and cache them.
        LocaleListCompat configuration = AppBar.getLocales(Resources.getSystem().getConfiguration());
        // Starts with room for four tags; with five locales, newCount 5 exceeds length 4 and the
        // array is grown through ArrayCapacity.expandedCapacity.
        Object[] languageTags = new Object[4];
        int index = 0;
        int count = 0;
        while (index < configuration.size()) {
          Locale locale = configuration.get(index);
          LanguageCode languageCode = PackageUtils.languageCode;
          String tag = locale.toLanguageTag();
          // getClass() throws NullPointerException if toLanguageTag returned null, before the tag
          // is stored.
          tag.getClass();
          int newCount = count + 1;
          int length = languageTags.length;
          if (length < newCount) {
            languageTags =
                Arrays.copyOf(
                    languageTags,
                    ArrayCapacity.expandedCapacity(length, newCount));
          }
          languageTags[count] = tag;
          index++;
          count = newCount;
        }
        ItemListAdapter emptyIterator = ImmutableList.EMPTY_LIST_ITERATOR;
        // The array may be longer than count, so the wrapper receives both; zero locales map to
        // the shared EMPTY value.
        if (count == 0) {
          locales = ImmutableObjectArray.EMPTY;
        } else {
          locales = new ImmutableObjectArray(languageTags, count);
        }
        cachedLocales = locales;
      }
    }
    builder.languageTags = locales;
    builder.enabled = true;
    builder.reason = reason;
    builder.modelName = modelName;
    // While isDone() is false, the version comes from modelNameProvider.provide() instead, so this
    // call does not wait on the task.
    builder.version =
        this.versionSupplier.isDone()
            ? (String) this.versionSupplier.getValue()
            : this.modelNameProvider.provide();
    Integer.valueOf(10).intValue();
    builder.eventCode = 10;
    builder.moduleId = this.moduleId;
    return builder;
  }

  static {
    // Runs during class initialization, before any constructor, so the constructor's lookup always
    // finds the map set.
    MODULE_PACKAGES = ModuleNameMap.create(1,
        new Object[] {"optional-module-barcode", "com.google.android.gms.vision.barcode",},
        null);
  }
}
