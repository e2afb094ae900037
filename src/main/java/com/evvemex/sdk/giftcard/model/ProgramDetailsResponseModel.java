/*
 * Immutable program details, made up of an id, a name and a card text colour, exposed through
 * ProgramDetailsEntity with value equality over all three.
 */
package com.evvemex.sdk.giftcard.model;

import com.evvemex.sdk.giftcard.entity.ProgramDetailsEntity;

import java.util.Objects;

public class ProgramDetailsResponseModel implements ProgramDetailsEntity {
    private final int programId;
    private final String name;
    private final String cardTextFontColour;

    /**
     * name and cardTextFontColour are both strings, so passing them in the wrong order still
     * compiles.
     */
    public ProgramDetailsResponseModel(String name, int programId, String cardTextFontColour) {
        this.name = name;
        this.programId = programId;
        this.cardTextFontColour = cardTextFontColour;
    }

    @Override
    public String getCardTextFontColor() {
        return cardTextFontColour;
    }

    public String getName() {
        return name;
    }

    public int getProgramId() {
        return programId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProgramDetailsResponseModel that = (ProgramDetailsResponseModel) o;
        // programId is boxed and compared by value, and the strings use Objects.equals, so two
        // null names match.
        return Integer.valueOf(programId).equals(that.programId) && Objects.equals(name, that.name) && Objects.equals(cardTextFontColour, that.cardTextFontColour);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the three values into an array and hashes that array, in step with
        // equals.
        return Objects.hash(programId, name, cardTextFontColour);
    }
}
