/*
 * Maps one row of NON_EU_COUNTRIES as a JPA entity with property access, since the mapping
 * annotations are on the getters. COUNTRY_ID is the required primary key of up to four characters,
 * and COUNTRY_DESCR is optional, up to fifty. InfoManagerImpl creates instances with the empty
 * constructor and fills them through the setters.
 */
package gr.alranix.validator;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "NON_EU_COUNTRIES")
public class NonEuCountries implements Serializable {

	private String countryId;
	private String countryDescr;

	public NonEuCountries() {
	}

	public NonEuCountries(String countryId) {
		this.countryId = countryId;
	}

	public NonEuCountries(String countryId, String countryDescr) {
		this.countryId = countryId;
		this.countryDescr = countryDescr;
	}

	@Id
	@Column(name = "COUNTRY_ID", unique = true, nullable = false, length = 4)
	public String getCountryId() {
		return this.countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	@Column(name = "COUNTRY_DESCR", length = 50)
	public String getCountryDescr() {
		return this.countryDescr;
	}

	public void setCountryDescr(String countryDescr) {
		this.countryDescr = countryDescr;
	}

}
