/*
 * Carries the same nine settings as CountryPreferences, with the same constructor order and
 * accessors. It is a separate class with no shared supertype, so values move between the two only
 * field by field. Every field is mutable and unchecked, so any object field may be null.
 */
package gr.alranix.vat.vatref.ver2009.countrypref;

import java.math.BigDecimal;
import java.util.List;

/**
 *
 * This class is the data type of the data class of Country Preferences
 * 
 */
public class CountryPreferencesOld {

    private String countryId;
    /**
     * This flag is stored apart from subcodesList, and no code keeps the two in step.
     */
    private boolean hasSubcodes;
    private String invoiceCopies;
    private BigDecimal art10Thres;
    private BigDecimal art10ThresFuel;
    private boolean naceL4Required;
    private String languagesList;
    private boolean refundToThirdPartyAllowed;
    /**
     * The constructor and setter keep the caller's list reference rather than a copy, so edits
     * made through either side are seen by both.
     */
    private List<String> subcodesList;

    /**
     * The parameter order differs from the field order. languagesList sits before naceL4Required
     * and refundToThirdPartyAllowed, and those two booleans can be swapped by mistake without a
     * compile error.
     */
    public CountryPreferencesOld(String countryId, boolean hasSubcodes, String invoiceCopies,
            BigDecimal art10Thres, BigDecimal art10ThresFuel, String languagesList,
            boolean naceL4Required, boolean refundToThirdPartyAllowed,
            List<String> subcodesList) {

        this.art10Thres = art10Thres;
        this.art10ThresFuel = art10ThresFuel;
        this.countryId = countryId;
        this.hasSubcodes = hasSubcodes;
        this.invoiceCopies = invoiceCopies;
        this.languagesList = languagesList;
        this.naceL4Required = naceL4Required;
        this.refundToThirdPartyAllowed = refundToThirdPartyAllowed;
        this.subcodesList = subcodesList;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public boolean isHasSubcodes() {
        return hasSubcodes;
    }

    public void setHasSubcodes(boolean hasSubcodes) {
        this.hasSubcodes = hasSubcodes;
    }

    public String getInvoiceCopies() {
        return invoiceCopies;
    }

    public void setInvoiceCopies(String invoiceCopies) {
        this.invoiceCopies = invoiceCopies;
    }

    public BigDecimal getArt10Thres() {
        return art10Thres;
    }

    public void setArt10Thres(BigDecimal art10Thres) {
        this.art10Thres = art10Thres;
    }

    public BigDecimal getArt10ThresFuel() {
        return art10ThresFuel;
    }

    public void setArt10ThresFuel(BigDecimal art10ThresFuel) {
        this.art10ThresFuel = art10ThresFuel;
    }

    public boolean isNaceL4Required() {
        return naceL4Required;
    }

    public void setNaceL4Required(boolean naceL4Required) {
        this.naceL4Required = naceL4Required;
    }

    public String getLanguagesList() {
        return languagesList;
    }

    public void setLanguagesList(String languagesList) {
        this.languagesList = languagesList;
    }

    public boolean isRefundToThirdPartyAllowed() {
        return refundToThirdPartyAllowed;
    }

    public void setRefundToThirdPartyAllowed(boolean refundToThirdPartyAllowed) {
        this.refundToThirdPartyAllowed = refundToThirdPartyAllowed;
    }

    public List<String> getSubcodesList() {
        return subcodesList;
    }

    /**
     * Only the reference changes, and a null argument is stored as given.
     */
    public void setSubcodesList(List<String> subcodesList) {
        this.subcodesList = subcodesList;
    }
}
