/*
 * Supplies PolicyMapper objects through one shared factory instance, reached with getInstance.
 */
package app.factory;

import dagger.internal.Factory;

public final class PolicyMapperFactory implements Factory<PolicyMapper> {
  @Override
  public PolicyMapper get() {
    // The factory is shared, but each get call still constructs a separate PolicyMapper.
    return create();
  }

  public static PolicyMapperFactory getInstance() {
    return Holder.getInstance();
  }

  public static PolicyMapper create() {
    return new PolicyMapper();
  }

  // Holds the shared factory instance, created on first use.
  private static final class Holder {
    private static final PolicyMapperFactory INSTANCE = new PolicyMapperFactory();

    static PolicyMapperFactory getInstance() {
      return INSTANCE;
    }
  }
}
