/*
 * Maps one row of EURO_COUNTRY_CODES as a JPA entity using property access, because the mapping
 * annotations sit on the getters. COUNTRY_CODE is the required primary key of at most four
 * characters, while COUNTRY_DESCR and COUNTRY_ID are optional. InfoManagerImpl builds instances
 * with the empty constructor and fills all three values through the setters.
 */
package gr.alranix.validator;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "EURO_COUNTRY_CODES")
public class EuroCountryCodes implements Serializable {

	private String countryCode;
	private String countryDescr;
	private String countryId;

	public EuroCountryCodes() {
	}

	public EuroCountryCodes(String countryCode) {
		this.countryCode = countryCode;
	}

	public EuroCountryCodes(String countryCode, String countryDescr,
			String countryId) {
		this.countryCode = countryCode;
		this.countryDescr = countryDescr;
		this.countryId = countryId;
	}

	@Id
	@Column(name = "COUNTRY_CODE", unique = true, nullable = false, length = 4)
	public String getCountryCode() {
		return this.countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Column(name = "COUNTRY_DESCR", length = 50)
	public String getCountryDescr() {
		return this.countryDescr;
	}

	public void setCountryDescr(String countryDescr) {
		this.countryDescr = countryDescr;
	}

	@Column(name = "COUNTRY_ID", length = 4)
	public String getCountryId() {
		return this.countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

}
