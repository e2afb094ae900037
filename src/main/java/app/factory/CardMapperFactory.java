/*
 * Supplies CardMapper objects through one shared factory instance, reached with getInstance.
 */
package app.factory;

import dagger.internal.Factory;

public final class CardMapperFactory implements Factory<CardMapper> {
  @Override
  public CardMapper get() {
    // The factory is shared, but each get call still constructs a separate CardMapper.
    return create();
  }

  public static CardMapperFactory getInstance() {
    return Holder.getInstance();
  }

  public static CardMapper create() {
    return new CardMapper();
  }

  // Holds the shared factory instance, created on first use.
  private static final class Holder {
    private static final CardMapperFactory INSTANCE = new CardMapperFactory();

    static CardMapperFactory getInstance() {
      return INSTANCE;
    }
  }
}
