/*
 * Tests that the desktop program opens its main window and that its static country, currency,
 * language and goods-subcode tables load from the bundles. AppFixture.view() supplies the view,
 * and AppFixture.onEdt returns what each Swing read gives back.
 */
package gr.alranix.vat.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GsisVatAppTest {

    @Test
    public void programStartsAndShowsItsMainWindow() throws Exception {
        GsisVatView view = AppFixture.view();
        assertEquals("VAT refund application", AppFixture.onEdt(() -> view.getFrame().getTitle()));
        assertTrue(AppFixture.onEdt(() -> view.getMenuBar().getMenuCount()) >= 2);
        // Checked after the view exists, so the static activity-code map must be filled by the
        // time the program has started.
        assertTrue("the activity codes are loaded", GsisVatView.hashKads.containsKey("62.01"));
    }

    @Test
    public void readCountriesAndReadSubcodesFillTheListsFromTheBundles() {
        // Both readers must run first, since every assertion below reads the static arrays and
        // maps they fill.
        GsisVatApp.readCountries();
        GsisVatApp.readSubcodes();
        assertEquals("Germany DE", GsisVatApp.countriesGlobal[10]);
        assertTrue(GsisVatApp.euroCountriesHash.containsKey("XI"));
        assertTrue(GsisVatApp.noneuroCountriesHash.containsKey("CH"));
        // The combined list holds exactly the EU and non-EU entries, with nothing added or
        // dropped.
        assertEquals(GsisVatApp.countriesGlobal.length + GsisVatApp.countriesNonEUGlobal.length, GsisVatApp.countriesAll.length);
        assertEquals("EUR-Euro", GsisVatApp.CurrenciesEUGlobal[4]);
        assertEquals("CZ", GsisVatApp.countriesNonEuroMembers[1]);
        assertTrue(GsisVatApp.Languages[5].endsWith("en"));
        assertEquals("1.2 Diesel", GsisVatApp.GoodsSubcodesHash.get("1.2"));
        assertEquals(6, GsisVatApp.GoodsSubcodes1.length);
        assertNotNull(GsisVatApp.GoodsSubcodes10[1]);
        assertEquals(10, GsisVatApp.Goodscodes.length);
    }
}
