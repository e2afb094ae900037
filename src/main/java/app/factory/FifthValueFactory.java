package app.factory;

import dagger.internal.Factory;

/**
 * Each get() returns a new PolicyMapper from create(); no instance is kept or shared.
 */
public final class FifthValueFactory implements Factory<PolicyMapper> {
  @Override
  public PolicyMapper get() {
    return create();
  }

  public static FifthValueFactory getInstance() {
    return Holder.getInstance();
  }

  /**
   * Returns a new mapper on every call.
   */
  public static PolicyMapper create() {
    return new PolicyMapper();
  }

  // Holds the shared factory instance, created on first use.
  private static final class Holder {
    private static final FifthValueFactory INSTANCE = new FifthValueFactory();

    static FifthValueFactory getInstance() {
      return INSTANCE;
    }
  }
}
