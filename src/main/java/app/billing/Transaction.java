/*
 * Flat, mutable record that mixes customer, invoice, order, product, tax, payer, location and
 * bookkeeping fields. All fields are public and have no Gson annotations, and the getters and
 * setters store and return values unchanged. Eleven booleans default to false, four int counters
 * default to zero, and text, memo and note default to empty strings; every other string,
 * description included, starts null. Several concepts appear under two fields, such as email and
 * customerEmail or city and payerCity, and nothing links the two.
 */
package app.billing;

public class Transaction extends BaseModel {

    /**
     * The customer fields are kept apart from the general name, email, phone and address fields
     * below and from the payer fields, so setting one never updates another.
     */
    public String customerName;
    public String customerCode;
    public String customerPhone;
    public String customerEmail;
    /**
     * Being primitive, this reads false on a fresh instance instead of null, and the same holds
     * for every boolean flag in this class.
     */
    public boolean paid;
    /**
     * Invoice number, date and status are free text, with no format or allowed-value check.
     */
    public String invoiceNumber;
    public String invoiceDate;
    public String invoiceStatus;
    public String invoiceNote;
    public boolean approved;
    public String orderId;
    public String orderDate;
    public String orderType;
    public String orderStatus;
    public boolean cancelled;
    public String productName;
    public String productCode;
    public String productUnit;
    /**
     * Price, tax, total and discount are strings, so no arithmetic happens here, and "100" and
     * "100.00" are kept as distinct text.
     */
    public String productPrice;
    public boolean taxable;
    public String taxName;
    public String taxAmount;
    public String totalAmount;
    public String discountAmount;
    public boolean refunded;
    public String payerName;
    public String payerAddress;
    public String payerCity;
    /**
     * The due date is never compared with another date here, so a due date earlier than
     * invoiceDate is stored as given.
     */
    public String dueDate;
    public boolean archived;
    public String remarks;
    /**
     * createdAt, updatedAt and closedAt are independent strings, and no ordering between them is
     * enforced.
     */
    public String createdAt;
    public String userId;
    public String updatedAt;
    public String code;
    public String closedAt;
    public String name;
    public boolean synced;
    public String region;
    public String type;
    /**
     * getStatus returns this field, so setTitle also changes the value getStatus reports.
     */
    public String title;
    public String lockReason;
    public String label;
    public String channel;
    public String category;
    public String source;
    public boolean flagged;
    /**
     * externalId, id, orderId, reference and number are separate identifiers, and none is derived
     * from another.
     */
    public String externalId;
    public String reference;
    public String extraInfo;
    public String number;
    public String id;
    public String email;
    public boolean verified;
    public String phone;
    public String address;
    public boolean active;
    /**
     * city, state, zip and country form a location that is separate from payerCity and
     * payerAddress.
     */
    public String city;
    public String state;
    public String zip;
    public String country;
    public boolean enabled;

    /**
     * Only the four counters and the three strings after them have initializers. A page index or
     * size of zero is therefore the fresh state, and negative values are stored without any check.
     */
    public int pageIndex = 0;
    public int pageSize = 0;
    public int retryCount = 0;
    public int attemptCount = 0;
    /**
     * Starting these as empty strings means getText, getMemo and getNote return "" rather than
     * null on a fresh instance.
     */
    public String text = "";
    public String memo = "";
    public String note = "";

    /**
     * No args constructor for use in Serialization
     */
    public Transaction() {
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * active and enabled are separate booleans; setting one leaves the other at false unless it is
     * set too.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPayerAddress() {
        return payerAddress;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getPayerCity() {
        return payerCity;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getClosedAt() {
        return closedAt;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getTitle() {
        return title;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getText() {
        return text;
    }

    /**
     * paid, refunded and cancelled are independent, so one record can read paid and refunded at
     * the same time.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getReference() {
        return reference;
    }

    public void setInvoiceNote(String invoiceNote) {
        this.invoiceNote = invoiceNote;
    }

    public String getCategory() {
        return category;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getNote() {
        return note;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getUserId() {
        return userId;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getRegion() {
        return region;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCode() {
        return code;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getName() {
        return name;
    }

    /**
     * taxable is not checked against taxName or taxAmount, so a false flag can sit beside a tax
     * amount.
     */
    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }

    public String getLabel() {
        return label;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getNumber() {
        return number;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getType() {
        return type;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * Reads the general city, not payerCity, which has its own getter and setter.
     */
    public String getCity() {
        return city;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    /**
     * customerName, payerName and name are three separate values with three separate getters.
     */
    public String getCustomerName() {
        return customerName;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getId() {
        return id;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * Overwrites the total outright, since nothing sums price, tax and discount into it. Example:
     * setting price "100", tax "18" and discount "10" leaves the total null until this is called,
     * say with "108".
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getProductName() {
        return productName;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public String getSource() {
        return source;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setPayerAddress(String payerAddress) {
        this.payerAddress = payerAddress;
    }

    /**
     * lockReason is plain text, and no matching lock flag exists in this class.
     */
    public String getLockReason() {
        return lockReason;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerCity(String payerCity) {
        this.payerCity = payerCity;
    }

    public String getChannel() {
        return channel;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setClosedAt(String closedAt) {
        this.closedAt = closedAt;
    }

    /**
     * Returns the general address string, which is distinct from payerAddress.
     */
    public String getAddress() {
        return address;
    }

    public boolean isVerified() {
        return this.verified;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Returns the general email, which is distinct from customerEmail; neither is ever copied into
     * the other.
     */
    public String getEmail() {
        return email;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the general phone, which is distinct from customerPhone.
     */
    public String getPhone() {
        return phone;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCountry() {
        return country;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public boolean isPaid() {
        return this.paid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getZip() {
        return zip;
    }

    public boolean isApproved() {
        return approved;
    }

    /**
     * Replaces the count without checking it, so counting up is the caller's job. Example:
     * setAttemptCount(getAttemptCount() + 1) moves the count from 1 to 2. retryCount works the
     * same way and does not follow attemptCount.
     */
    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public boolean isTaxable() {
        return this.taxable;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public boolean isRefunded() {
        return this.refunded;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getInvoiceNote() {
        return invoiceNote;
    }

    public boolean isArchived() {
        return this.archived;
    }

    /**
     * Any int is kept, including zero or a negative, and pageSize is not tied to pageIndex.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public boolean isSynced() {
        return this.synced;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * code is the generic code, separate from customerCode and productCode.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setLockReason(String lockReason) {
        this.lockReason = lockReason;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared after the methods but still an ordinary instance field that starts null. It has a
     * setter and is otherwise read as a public field.
     */
    public String description;

    public void setDescription(String description) {
        this.description = description;
    }

    // SessionStore.loadProviders keeps the operator's "isenabled" flag in title.
    public String getStatus() { return getTitle(); }
}
