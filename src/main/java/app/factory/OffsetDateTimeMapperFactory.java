/*
 * Supplies OffsetDateTimeMapper objects through one shared factory instance, reached with
 * getInstance; the mapper needs no dependencies.
 */
package app.factory;

import dagger.internal.Factory;

public final class OffsetDateTimeMapperFactory implements Factory<OffsetDateTimeMapper> {
  @Override
  public OffsetDateTimeMapper get() {
    // The factory is shared, but each get call still constructs a separate OffsetDateTimeMapper.
    return create();
  }

  public static OffsetDateTimeMapperFactory getInstance() {
    return Holder.getInstance();
  }

  public static OffsetDateTimeMapper create() {
    return new OffsetDateTimeMapper();
  }

  // Holds the shared factory instance, created on first use.
  private static final class Holder {
    private static final OffsetDateTimeMapperFactory INSTANCE = new OffsetDateTimeMapperFactory();

    static OffsetDateTimeMapperFactory getInstance() {
      return INSTANCE;
    }
  }
}
