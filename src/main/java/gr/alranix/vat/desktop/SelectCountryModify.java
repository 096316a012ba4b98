package gr.alranix.vat.desktop;

import javax.swing.JList;

/**
 * Offers the countries of the application being amended: the caller fills jList1 after
 * construction. OK hands the chosen entry back through GsisVatView.countrySelected, which stays
 * "none" otherwise.
 */
public class SelectCountryModify extends AddCountry {

    public static JList jList1;

    public SelectCountryModify(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        jList1 = jListCountries;
    }
}
