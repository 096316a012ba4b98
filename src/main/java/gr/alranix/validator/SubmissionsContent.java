/*
 * Maps one SUBMISSIONS_CONTENT row with property access: the JPA annotations sit on the getters,
 * so the provider reads and writes the fields through them. Each row links to one Submissions
 * through the TRANS_ID column and carries two binary columns. The getters and setters hand the
 * arrays over as they are, without copying them.
 */
package gr.alranix.validator;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * JPA entity for SUBMISSIONS_CONTENT: the message that is validated (content) and the file it
 * came in (detailedContent), owned by its Submissions.
 */
@Entity
@Table(name = "SUBMISSIONS_CONTENT")
public class SubmissionsContent implements Serializable {

	private Long contentId;
	private Submissions submissions;
	private byte[] content;
	private byte[] detailedContent;

	public SubmissionsContent() {
	}

	@Id
	@GeneratedValue
	@Column(name = "CONTENT_ID", unique = true, nullable = false)
	public Long getContentId() {
		return this.contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	/**
	 * Many rows may share one Submissions, and this side owns the link through the TRANS_ID
	 * foreign key.
	 */
	@ManyToOne
	@JoinColumn(name = "TRANS_ID")
	public Submissions getSubmissions() {
		return this.submissions;
	}

	public void setSubmissions(Submissions submissions) {
		this.submissions = submissions;
	}

	@Lob
	@Column(name = "CONTENT")
	public byte[] getContent() {
		return this.content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	@Lob
	@Column(name = "DETAILED_CONTENT")
	public byte[] getDetailedContent() {
		return this.detailedContent;
	}

	public void setDetailedContent(byte[] detailedContent) {
		this.detailedContent = detailedContent;
	}

}
