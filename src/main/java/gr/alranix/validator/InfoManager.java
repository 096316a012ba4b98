/*
 * Declares the reference-data lookups: VatrefKad records by type, European and non-European
 * country and currency lists, goods description codes, and a description for a kad. getKad may
 * throw RegKadsNotFoundException.
 */
package gr.alranix.validator;

import java.util.List;
import java.util.Locale;

public interface InfoManager {
    List<VatrefKad> getKadList(String kadType);

    public List<EuroCountryCodes> getEuroCountryCodesList();

    public List<EuroCurrencies> getEuroCurrencyCodesList();

    public List<String> getGoodsDescriptionCodesList();


    public List<NonEuCountries> getNonEuroCountryCodesList();
    
    public List<NonEuCurrencies> getNonEuroCurrencyCodesList();

    VatrefKad getKad(String kadType, Locale lang, String kad) throws RegKadsNotFoundException;

    String getKadDescr(String kadType, String kad);
}
