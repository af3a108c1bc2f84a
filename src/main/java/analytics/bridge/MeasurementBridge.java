/*
 * Forwards internal analytics events and user properties to an AppMeasurementSdk after screening
 * them against MeasurementFilter's origin check and block lists. Each screening step returns
 * silently, so a rejected call leaves no trace, and the SDK is called only at the end of each
 * method. logEvent may also add tags to the bundle before forwarding. When the caller passed its
 * own bundle, it sees those added keys afterwards.
 */
package analytics.bridge;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.concurrent.ConcurrentHashMap;

import measurement.MeasurementFilter;

public class MeasurementBridge implements AnalyticsEventSink {
  /**
   * Volatile so that a value stored by one thread is seen by threads reading it; nothing in this
   * class assigns it.
   */
  public static volatile AnalyticsEventSink instance;
  @VisibleForTesting
  public final AppMeasurementSdk analyticsSdk;

  public MeasurementBridge(AppMeasurementSdk sdk) {
    Preconditions.checkNotNull(sdk);
    this.analyticsSdk = sdk;
    // The map is created but not kept.
    new ConcurrentHashMap<>();
  }

  @Override
  @KeepForSdk
  public void logEvent(
      @NonNull String origin, @NonNull String name, @Nullable Bundle bundle) {
    // A null bundle becomes an empty one, so the key checks and the putString and putLong calls
    // below never dereference null.
    if (bundle == null) {
      bundle = new Bundle();
    }
    if (!MeasurementFilter.isOriginAllowed(origin)) {
      return;
    }
    if (MeasurementFilter.blockedEventNames.contains(name)) {
      return;
    }
    // A single blocked key present in the bundle drops the whole event; the key is not stripped
    // and the rest forwarded.
    for (String key : MeasurementFilter.blockedParamKeys) {
      if (bundle.containsKey(key)) {
        return;
      }
    }
    if ("_cmp".equals(name)) {
      // Campaign events are only forwarded for known integrations, tagged with their source.
      if (!MeasurementFilter.isOriginAllowed(origin)) {
        return;
      }
      for (String key : MeasurementFilter.blockedParamKeys) {
        if (bundle.containsKey(key)) {
          return;
        }
      }
      // Example: origin fdl sends _cmp with _cis set to fdl_integration, while any other origin,
      // even one the filter allows, drops the event.
      switch (origin) {
        case "fcm":
          bundle.putString("_cis", "fcm_integration");
          break;
        case "fdl":
          bundle.putString("_cis", "fdl_integration");
          break;
        case "fiam":
          bundle.putString("_cis", "fiam_integration");
          break;
        default:
          return;
      }
    }
    // Only the pair of origin clx and event _ae gains _r set to 1; other clx events pass through
    // unchanged.
    if ("clx".equals(origin)) {
      if ("_ae".equals(name)) {
        bundle.putLong("_r", 1L);
      }
    }
    analyticsSdk.logEvent(origin, name, bundle);
  }

  @Override
  @KeepForSdk
  public void setUserProperty(
      @NonNull String origin, @NonNull String name, @NonNull Object value) {
    if (!MeasurementFilter.isOriginAllowed(origin)) {
      return;
    }
    // The names _ce1, _ce2 and _ln are checked by origin alone and skip the block lists; every
    // other name must miss both the exact-name set and every pattern.
    if ("_ce1".equals(name) || "_ce2".equals(name)) {
      if (!(origin.equals("fcm") || origin.equals("frc"))) {
        return;
      }
    } else if ("_ln".equals(name)) {
      if (!(origin.equals("fcm") || origin.equals("fiam"))) {
        return;
      }
    } else if (MeasurementFilter.blockedUserProperties.contains(name)) {
      return;
    } else {
      // String.matches requires the whole name to match the pattern, not just a substring of it.
      for (String pattern : MeasurementFilter.blockedUserPropertyPatterns) {
        if (name.matches(pattern)) {
          return;
        }
      }
    }
    analyticsSdk.setUserProperty(origin, name, value);
  }
}
