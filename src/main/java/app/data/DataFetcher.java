package app.data;

import java.io.IOException;

import com.bumptech.glide.Priority;

/** Loads data of type {@code T} from some source. */
public interface DataFetcher<T> {

  /**
   * Loads the data and returns it.
   *
   * @throws IOException if the load fails.
   */
  T loadData(Priority priority) throws IOException;

  /** Releases resources used by the load. */
  void cleanup();

  String getId();

  /** Attempts to cancel the load. */
  void cancel();
}
