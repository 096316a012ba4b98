/*
 * Maps one row of SUBMISSIONS through JPA property access: the annotations sit on the getters, so
 * the provider reads and writes state only through these getter and setter pairs. Each submission
 * owns a set of SubmissionsContent rows that point back to it through their submissions property,
 * and every operation cascades to them. contentAsObject is kept only in memory for callers and is
 * never mapped to a column.
 */
package gr.alranix.validator;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "SUBMISSIONS")
public class Submissions implements Serializable {

    /**
     * Primary key held as a primitive long, so it reads 0 rather than null until it is set or
     * generated.
     */
    private long transId;
    private String afm;
    private String declarationId;
    private String declarationVersion;
    private Date transDate;
    private String declarationFamily;
    private String submissionState;
    private String submissionMedium;
    /**
     * Optional numeric columns use wrapper types, so a database NULL maps to null instead of 0.
     * batch is a primitive because BATCH is declared not nullable.
     */
    private Short xrisi;
    private Short period;
    private boolean batch;
    private String submitterAfm;
    private String submitterRole;
    private Short year;
    private Long batchId;
    private Long relTransId;
    private String partId;
    private Long fromTransId;
    private Long toTransId;
    /**
     * Starts as an empty set, so a newly built submission never returns null contents unless a
     * constructor or setter stores null.
     */
    private Set<SubmissionsContent> submissionsContents = new HashSet<>(0);

    public Submissions() {
    }

    /**
     * Sets transId and exactly the columns declared nullable=false; every optional column stays
     * null and the contents set stays empty.
     */
    public Submissions(long transId, String afm, String declarationId, String declarationVersion, Date transDate, String declarationFamily, String submissionState, boolean batch) {
        this.transId = transId;
        this.afm = afm;
        this.declarationId = declarationId;
        this.declarationVersion = declarationVersion;
        this.transDate = transDate;
        this.declarationFamily = declarationFamily;
        this.submissionState = submissionState;
        this.batch = batch;
    }

    /**
     * Sets every persistent property. The given contents set is stored as is, replacing the
     * default empty set, so the caller and this entity share the same set object. Each content in
     * it should also reference this submission, because the owning side of the link is there.
     */
    public Submissions(long transId, String afm, String declarationId, String declarationVersion, Date transDate, String declarationFamily, String submissionState, String submissionMedium, Short xrisi, Short period, boolean batch, String submitterAfm, String submitterRole, Short year, Long batchId, Long relTransId, String partId, Long fromTransId, Long toTransId, Set<SubmissionsContent> submissionsContents) {
        this.transId = transId;
        this.afm = afm;
        this.declarationId = declarationId;
        this.declarationVersion = declarationVersion;
        this.transDate = transDate;
        this.declarationFamily = declarationFamily;
        this.submissionState = submissionState;
        this.submissionMedium = submissionMedium;
        this.xrisi = xrisi;
        this.period = period;
        this.batch = batch;
        this.submitterAfm = submitterAfm;
        this.submitterRole = submitterRole;
        this.year = year;
        this.batchId = batchId;
        this.relTransId = relTransId;
        this.partId = partId;
        this.fromTransId = fromTransId;
        this.toTransId = toTransId;
        this.submissionsContents = submissionsContents;
    }

    @Id

    @Column(name = "TRANS_ID", unique = true, nullable = false, precision = 15, scale = 0)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "KAD_SEQ")
    @SequenceGenerator(name = "KAD_SEQ", sequenceName = "KAD_SEQ", allocationSize = 1)
    public long getTransId() {
        return this.transId;
    }

    public void setTransId(long transId) {
        this.transId = transId;
    }

    @Column(name = "AFM", nullable = false, length = 9)
    public String getAfm() {
        return this.afm;
    }

    public void setAfm(String afm) {
        this.afm = afm;
    }

    @Column(name = "DECLARATION_ID", nullable = false, length = 128)
    public String getDeclarationId() {
        return this.declarationId;
    }

    public void setDeclarationId(String declarationId) {
        this.declarationId = declarationId;
    }

    @Column(name = "DECLARATION_VERSION", nullable = false, length = 160)
    public String getDeclarationVersion() {
        return this.declarationVersion;
    }

    public void setDeclarationVersion(String declarationVersion) {
        this.declarationVersion = declarationVersion;
    }

    /**
     * TIMESTAMP keeps both the date and the time of day of the java.util.Date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "TRANS_DATE", nullable = false, length = 7)
    public Date getTransDate() {
        return this.transDate;
    }

    public void setTransDate(Date transDate) {
        this.transDate = transDate;
    }

    @Column(name = "DECLARATION_FAMILY", nullable = false, length = 160)
    public String getDeclarationFamily() {
        return this.declarationFamily;
    }

    public void setDeclarationFamily(String declarationFamily) {
        this.declarationFamily = declarationFamily;
    }

    @Column(name = "SUBMISSION_STATE", nullable = false, length = 40)
    public String getSubmissionState() {
        return this.submissionState;
    }

    public void setSubmissionState(String submissionState) {
        this.submissionState = submissionState;
    }

    @Column(name = "SUBMISSION_MEDIUM", length = 40)
    public String getSubmissionMedium() {
        return this.submissionMedium;
    }

    public void setSubmissionMedium(String submissionMedium) {
        this.submissionMedium = submissionMedium;
    }

    @Column(name = "XRISI", precision = 4, scale = 0)
    public Short getXrisi() {
        return this.xrisi;
    }

    public void setXrisi(Short xrisi) {
        this.xrisi = xrisi;
    }

    @Column(name = "PERIOD", precision = 3, scale = 0)
    public Short getPeriod() {
        return this.period;
    }

    public void setPeriod(Short period) {
        this.period = period;
    }

    /**
     * A boolean stored in a one-digit numeric column; the provider's type mapping decides which
     * digits stand for true and false.
     */
    @Column(name = "BATCH", nullable = false, precision = 1, scale = 0)
    public boolean isBatch() {
        return this.batch;
    }

    public void setBatch(boolean batch) {
        this.batch = batch;
    }

    @Column(name = "SUBMITTER_AFM", length = 9)
    public String getSubmitterAfm() {
        return this.submitterAfm;
    }

    public void setSubmitterAfm(String submitterAfm) {
        this.submitterAfm = submitterAfm;
    }

    @Column(name = "SUBMITTER_ROLE", length = 50)
    public String getSubmitterRole() {
        return this.submitterRole;
    }

    public void setSubmitterRole(String submitterRole) {
        this.submitterRole = submitterRole;
    }

    @Column(name = "YEAR", precision = 4, scale = 0)
    public Short getYear() {
        return this.year;
    }

    public void setYear(Short year) {
        this.year = year;
    }

    @Column(name = "BATCH_ID", precision = 14, scale = 0)
    public Long getBatchId() {
        return this.batchId;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    @Column(name = "REL_TRANS_ID", precision = 15, scale = 0)
    public Long getRelTransId() {
        return this.relTransId;
    }

    public void setRelTransId(Long relTransId) {
        this.relTransId = relTransId;
    }

    @Column(name = "PART_ID", length = 10)
    public String getPartId() {
        return this.partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    @Column(name = "FROM_TRANS_ID", precision = 15, scale = 0)
    public Long getFromTransId() {
        return this.fromTransId;
    }

    public void setFromTransId(Long fromTransId) {
        this.fromTransId = fromTransId;
    }

    @Column(name = "TO_TRANS_ID", precision = 15, scale = 0)
    public Long getToTransId() {
        return this.toTransId;
    }

    public void setToTransId(Long toTransId) {
        this.toTransId = toTransId;
    }

    /**
     * Inverse side of the relation: SubmissionsContent owns the foreign key through its
     * submissions property, so only links set on that side reach the database. Cascade ALL applies
     * persist, merge, remove, refresh and detach to each content row. Lazy fetching loads the rows
     * on first access instead of together with the submission.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "submissions")
    public Set<SubmissionsContent> getSubmissionsContents() {
        return this.submissionsContents;
    }

    public void setSubmissionsContents(Set<SubmissionsContent> submissionsContents) {
        this.submissionsContents = submissionsContents;
    }

    @Transient
    public Object getContentAsObject() {
        return contentAsObject;
    }

    @Transient
    public void setContentAsObject(Object contentAsObject) {
        this.contentAsObject = contentAsObject;
    }

    /**
     * Under property access the provider ignores annotations on fields, so this annotation has no
     * effect on mapping. Java serialization of the entity still includes this field, so whatever
     * object is stored here must itself be serializable.
     */
    @Transient
    private Object contentAsObject;

    

}
