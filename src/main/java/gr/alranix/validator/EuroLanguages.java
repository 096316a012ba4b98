/*
 * Maps one row of EURO_LANGUAGES as a JPA entity. Because @Id sits on getLangId, the provider uses
 * property access through the getters and setters. LANG_ID is the required primary key of at most
 * three characters, and LANG_DESCR is an optional description of up to fifty.
 */
package gr.alranix.validator;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "EURO_LANGUAGES")
public class EuroLanguages implements Serializable {

	private String langId;
	private String langDescr;

	public EuroLanguages() {
	}

	public EuroLanguages(String langId) {
		this.langId = langId;
	}

	public EuroLanguages(String langId, String langDescr) {
		this.langId = langId;
		this.langDescr = langDescr;
	}

	@Id
	@Column(name = "LANG_ID", unique = true, nullable = false, length = 3)
	public String getLangId() {
		return this.langId;
	}

	public void setLangId(String langId) {
		this.langId = langId;
	}

	@Column(name = "LANG_DESCR", length = 50)
	public String getLangDescr() {
		return this.langDescr;
	}

	public void setLangDescr(String langDescr) {
		this.langDescr = langDescr;
	}

}
