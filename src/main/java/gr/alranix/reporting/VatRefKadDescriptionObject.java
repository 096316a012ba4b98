/*
 * Holds a code string and its description as a plain mutable pair with no checks, so either value
 * may be null; both are set by the constructor and can be changed later through the setters.
 */
package gr.alranix.reporting;

public class VatRefKadDescriptionObject {
    private String kad;
    private String kadDescription;

    public void setKad(String kad) {
        this.kad = kad;
    }

    public VatRefKadDescriptionObject(String kad,
                                      String kadDescription) {
        super();
        this.kad = kad;
        this.kadDescription = kadDescription;
    }

    public void setKadDescription(String kadDescription) {
        this.kadDescription = kadDescription;
    }

    public String getKad() {
        return kad;
    }

    public String getKadDescription() {
        return kadDescription;
    }
}
