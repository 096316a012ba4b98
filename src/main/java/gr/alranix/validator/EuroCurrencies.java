package gr.alranix.validator;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity for EURO_CURRENCIES: the currency of an EU member state outside the euro, keyed by
 * the country (GBP stands for both GB and XI).
 */
@Entity
@Table(name = "EURO_CURRENCIES")
public class EuroCurrencies implements Serializable {

	private String country;
	private String code;
	private String currDescr;

	public EuroCurrencies() {
	}

	@Id
	@Column(name = "COUNTRY", unique = true, nullable = false, length = 4)
	public String getCountry() {
		return this.country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Column(name = "CODE", length = 4)
	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "CURR_DESCR", length = 50)
	public String getCurrDescr() {
		return this.currDescr;
	}

	public void setCurrDescr(String currDescr) {
		this.currDescr = currDescr;
	}

}
