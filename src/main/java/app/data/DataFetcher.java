package app.data;

import java.io.IOException;

import fetch.FetchRequest;

/** Loads data of type {@code T} from some source. */
public interface DataFetcher<T> {

  /**
   * Loads the data and returns it.
   *
   * @throws IOException if the load fails.
   */
  T loadData(FetchRequest fetchRequest) throws IOException;

  /** Releases resources used by the load. */
  void cleanup();

  String getId();

  /** Attempts to cancel the load. */
  void cancel();
}
