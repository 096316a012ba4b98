/*
 * Maps one row of NON_EU_CURRENCIES as a JPA entity with property access through the annotated
 * getters. CURR_ID is the required primary key of up to four characters, and CURR_DESCR (fifty)
 * and COUNTRY_ID (four) are optional. COUNTRY_ID is mapped as a plain string column, not as a
 * relationship, so the mapping does not check that a matching country row exists.
 */
package gr.alranix.validator;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "NON_EU_CURRENCIES")
public class NonEuCurrencies implements Serializable {

	private String currId;
	private String currDescr;
	private String countryId;

	public NonEuCurrencies() {
	}

	public NonEuCurrencies(String currId) {
		this.currId = currId;
	}

	public NonEuCurrencies(String currId, String currDescr, String countryId) {
		this.currId = currId;
		this.currDescr = currDescr;
		this.countryId = countryId;
	}

	@Id
	@Column(name = "CURR_ID", unique = true, nullable = false, length = 4)
	public String getCurrId() {
		return this.currId;
	}

	public void setCurrId(String currId) {
		this.currId = currId;
	}

	@Column(name = "CURR_DESCR", length = 50)
	public String getCurrDescr() {
		return this.currDescr;
	}

	public void setCurrDescr(String currDescr) {
		this.currDescr = currDescr;
	}

	@Column(name = "COUNTRY_ID", length = 4)
	public String getCountryId() {
		return this.countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

}
