package analytics.bridge;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * The interface for logging internal events to Google Analytics and setting internal user
 * properties.
 */
public interface AnalyticsEventSink {

  /** Log an event. */
  @KeepForSdk
  void logEvent(
      @NonNull String origin, @NonNull String name, @Nullable Bundle params);

  /** Sets a user property. */
  @KeepForSdk
  void setUserProperty(
      @NonNull String origin, @NonNull String name, @NonNull Object value);
}
