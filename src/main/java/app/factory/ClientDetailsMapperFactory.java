/*
 * Supplies ClientDetailsMapper objects through one shared factory instance, reached with
 * getInstance; the mapper needs no dependencies.
 */
package app.factory;

import dagger.internal.Factory;

public final class ClientDetailsMapperFactory implements Factory<ClientDetailsMapper> {
  @Override
  public ClientDetailsMapper get() {
    // The factory is shared, but each get call still constructs a separate ClientDetailsMapper.
    return create();
  }

  public static ClientDetailsMapperFactory getInstance() {
    return Holder.getInstance();
  }

  public static ClientDetailsMapper create() {
    return new ClientDetailsMapper();
  }

  // Holds the shared factory instance, created on first use.
  private static final class Holder {
    private static final ClientDetailsMapperFactory INSTANCE = new ClientDetailsMapperFactory();

    static ClientDetailsMapperFactory getInstance() {
      return INSTANCE;
    }
  }
}
