/*
 * Supplies LinkMapper objects through one shared factory instance, reached with getInstance.
 */
package app.factory;

import dagger.internal.Factory;

public final class LinkMapperFactory implements Factory<LinkMapper> {
  @Override
  public LinkMapper get() {
    // The factory is shared, but each get call still constructs a separate LinkMapper.
    return create();
  }

  public static LinkMapperFactory getInstance() {
    return Holder.getInstance();
  }

  public static LinkMapper create() {
    return new LinkMapper();
  }

  // Holds the shared factory instance, created on first use.
  private static final class Holder {
    private static final LinkMapperFactory INSTANCE = new LinkMapperFactory();

    static LinkMapperFactory getInstance() {
      return INSTANCE;
    }
  }
}
