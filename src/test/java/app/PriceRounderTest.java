package app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pricing.PriceRounder;

/** The amend screen's price steps: the exchange's spread table, decimals keys and fixed ticks. */
public class PriceRounderTest {
    @Test
    public void pricesStepByTheTickOfTheirBandAndRoundToIt() {
        assertEquals(360.2, PriceRounder.roundUp(null, 360.0), 1e-9);
        assertEquals(499.8, PriceRounder.roundDown(null, 500.0), 1e-9); // the tick below 500 is 0.2
        assertEquals(500.5, PriceRounder.roundUp(null, 500.0), 1e-9); // and above it 0.5
        assertEquals(10.02, PriceRounder.roundUp(null, 10.0), 1e-9);
        assertEquals(62.25, PriceRounder.round(null, 62.23), 1e-9);
        assertEquals(1.235, PriceRounder.round("3", 1.2345), 1e-9);
        assertEquals(15.5, PriceRounder.roundUp("F1_0.5", 15.2), 1e-9);
        assertEquals(0, PriceRounder.roundDown(null, 0.001), 1e-9);
    }
}
