/*
 * Builds reference lists for the InfoManager lookups by parsing static string arrays held by
 * GsisVatApp and by reading the XMLBeans GoodsDescriptionCodeType enumeration. The EU country, EU
 * currency and non-EU country builders catch their own exceptions, print the stack trace and
 * return whatever they collected before the failure. init calls every builder once and caches the
 * results in fields, so the field getters return null until init has run. The builder methods
 * themselves compute a fresh list on each call.
 */
package gr.alranix.validator;

import euTaxudFiscalisVatrefundV1.europa.ec.GoodsDescriptionCodeType;

import gr.alranix.vat.desktop.GsisVatApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InfoManagerImpl implements InfoManager {

    /**
     * These cached copies are filled only by init or by the setters below. A field keeps its old
     * value, initially null, when an earlier call in init throws.
     */
    private List<EuroCountryCodes> euroCountryCodes;
     public List<EuroCurrencies> euroCurrencyCodes;
    public List<NonEuCurrencies> nonEuroCurrencyCodes;    
    public List<String> goodsDescriptionCodes;
    public List<NonEuCountries> nonEuroCountryCodes;
    
    public InfoManagerImpl(){

    }

    /**
     * Must run before the field getters are used, because the constructor fills nothing. The calls
     * run in order inside one shared catch, so a throw skips every later assignment. The country
     * and currency builders catch internally, so in practice only the goods list call can throw
     * into this catch.
     */
    public void init(){
        try{
        euroCountryCodes = getEuroCountryCodesList();
                   nonEuroCountryCodes = getNonEuroCountryCodesList();
        euroCurrencyCodes =  getEuroCurrencyCodesList();
        nonEuroCurrencyCodes =  getNonEuroCurrencyCodesList();
        goodsDescriptionCodes =  getGoodsDescriptionCodesList();
        
        
        }catch(Exception e ){
            
            e.printStackTrace();
        }

    }
        
        /**
         * Each entry is read by position from its end. The result can be shorter than the array,
         * because a failing entry stops the loop and the list built so far is returned.
         */
        public  List<EuroCountryCodes> getEuroCountryCodesList() {
            
                List<EuroCountryCodes> ecc = new ArrayList<>();
                try{
                    // entries end with a space and a two-letter country code
                     for(int i=0;i<GsisVatApp.countriesGlobal.length;i++){
                        EuroCountryCodes temp = new EuroCountryCodes();
                        // Code and id both take the last two characters, and the description drops
                        // those two and the separating space. For example, "Name XY" (length 7)
                        // gives code and id "XY" and description "Name". An entry shorter than
                        // three characters throws here.
                        temp.setCountryCode(GsisVatApp.countriesGlobal[i].substring(GsisVatApp.countriesGlobal[i].length()-2));
                        temp.setCountryDescr(GsisVatApp.countriesGlobal[i].substring(0, GsisVatApp.countriesGlobal[i].length()-3));
                        temp.setCountryId(GsisVatApp.countriesGlobal[i].substring(GsisVatApp.countriesGlobal[i].length()-2));
                        ecc.add(temp);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                    
                return ecc;
            }
    
    public List<EuroCurrencies> getEuroCurrencyCodesList() {
            List<EuroCurrencies> result = new ArrayList<>();
			try {
                                for(int i=0;i<GsisVatApp.CurrenciesEUGlobal.length;i++){
                                        // The entry at index 4 is left out. The result therefore
                                        // has one entry fewer than the array, and later entries no
                                        // longer line up with their array positions.
                                        if(i!=4){
                                            EuroCurrencies temp = new EuroCurrencies();
                                            // Splits at the first hyphen: "ABC-Sample" gives code
                                            // "ABC" and description "Sample". The hyphen position
                                            // is found in the trimmed string but applied to the
                                            // untrimmed one, so entries must not start with
                                            // spaces. With no hyphen, indexOf gives -1, substring
                                            // throws, and the loop stops with the entries
                                            // collected so far.
                                            temp.setCode( GsisVatApp.CurrenciesEUGlobal[i].substring(0,GsisVatApp.CurrenciesEUGlobal[i].trim().indexOf("-") ));
                                            // The country is read from countriesNonEuroMembers at
                                            // the same index, so that array must be aligned with
                                            // CurrenciesEUGlobal and be at least as long. A
                                            // shorter array throws and ends the loop.
                                            temp.setCountry(GsisVatApp.countriesNonEuroMembers[i]);
                                            temp.setCurrDescr(GsisVatApp.CurrenciesEUGlobal[i].substring(GsisVatApp.CurrenciesEUGlobal[i].trim().indexOf("-")+1));
                                            result.add(temp);
                                        }

                                }

			} catch (Exception e) {

				e.printStackTrace();
			}
			return result;
		}    
    
  public  List<NonEuCurrencies> getNonEuroCurrencyCodesList() {
			return null;
		}
  
          /**
           * Returns the string form of each GoodsDescriptionCodeType value, whose XMLBeans int
           * codes run from 1 to lastInt inclusive. Nothing is caught here, so a failure reaches
           * the caller, which is init's catch when called from there.
           */
          public  List<String> getGoodsDescriptionCodesList() {
            List<String> result = new ArrayList<>();
			
                                      for (int i = 1; i <= GoodsDescriptionCodeType.Enum.table.lastInt(); i++)
	        {
                            result.add(GoodsDescriptionCodeType.Enum.table.forInt(i).toString());
                    System.out.println(GoodsDescriptionCodeType.Enum.table.forInt(i));
	        }
					return result;
		}
        
  
  
      public  List<NonEuCountries> getNonEuroCountryCodesList() {
            List<NonEuCountries> result = new ArrayList<>();
			try {
                                for(int i =0;i<GsisVatApp.countriesNonEUGlobal.length;i++){
                                    NonEuCountries temp = new NonEuCountries();

                                    // Uses the same suffix parsing as the EU country list:
                                    // everything before the separating space becomes the
                                    // description and the last two characters become the id.
                                    // Entries shorter than three characters throw and stop the
                                    // loop.
                                    temp.setCountryDescr(GsisVatApp.countriesNonEUGlobal[i].substring(0,GsisVatApp.countriesNonEUGlobal[i].length()-3));
                                    temp.setCountryId(GsisVatApp.countriesNonEUGlobal[i].substring(GsisVatApp.countriesNonEUGlobal[i].length()-2));
                                    result.add(temp);
                                    
                                }
			} catch (Exception e) {

				e.printStackTrace();
			}
			return result;
		}
  
	public VatrefKad getKad(String kadType, Locale lang, String kad)
			throws RegKadsNotFoundException {
                return new VatrefKad();
	}

	public String getKadDescr(String kadType, String kad) {
		return "getKadDescr";
	}

	public List<VatrefKad> getKadList(String kadType) {
		return null;
	}

    public void setEuroCountryCodes(List<EuroCountryCodes> euroCountryCodes) {
        this.euroCountryCodes = euroCountryCodes;
    }

    /**
     * The field getters return the cached list without rebuilding it. The result is null until
     * init or the matching setter has stored one.
     */
    public List<EuroCountryCodes> getEuroCountryCodes() {
        return euroCountryCodes;
    }

    public List<EuroCurrencies> getEuroCurrencyCodes() {
        return euroCurrencyCodes;
    }

    public void setEuroCurrencyCodes(List<EuroCurrencies> euroCurrencyCodes) {
        this.euroCurrencyCodes = euroCurrencyCodes;
    }


    public List<NonEuCurrencies> getNonEuroCurrencyCodes() {
        return nonEuroCurrencyCodes;
    }

    public void setNonEuroCurrencyCodes(List<NonEuCurrencies> nonEuroCurrencyCodes) {
        this.nonEuroCurrencyCodes = nonEuroCurrencyCodes;
    }

    public List<String> getGoodsDescriptionCodes() {
        return goodsDescriptionCodes;
    }

    public void setGoodsDescriptionCodes(List<String> goodsDescriptionCodes) {
        this.goodsDescriptionCodes = goodsDescriptionCodes;
    }

    public List<NonEuCountries> getNonEuroCountryCodes() {
        return nonEuroCountryCodes;
    }

    public void setNonEuroCountryCodes(List<NonEuCountries> nonEuroCountryCodes) {
        this.nonEuroCountryCodes = nonEuroCountryCodes;
    }

}
