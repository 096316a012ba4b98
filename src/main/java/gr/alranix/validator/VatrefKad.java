/*
 * Maps a lookup row of VATREF_KAD through getter-annotated properties, with the code as primary
 * key.
 */
package gr.alranix.validator;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity for VATREF_KAD: an activity code (KAD) with its description.
 */
@Entity
@Table(name = "VATREF_KAD")
public class VatrefKad implements Serializable {

	private String kad;
	private String kadDescr;

	public VatrefKad() {
	}

	/**
	 * The key holds at most 10 characters and may not be null.
	 */
	@Id
	@Column(name = "KAD", unique = true, nullable = false, length = 10)
	public String getKad() {
		return this.kad;
	}

	public void setKad(String kad) {
		this.kad = kad;
	}

	/**
	 * Holds up to 250 characters; may be null.
	 */
	@Column(name = "KAD_DESCR", length = 250)
	public String getKadDescr() {
		return this.kadDescr;
	}

	public void setKadDescr(String kadDescr) {
		this.kadDescr = kadDescr;
	}

}
