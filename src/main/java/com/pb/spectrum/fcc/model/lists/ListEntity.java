/*
 * Bean describing one list, joining plain fields with nested objects: the selected countries, the
 * system it was sourced from, its version, type and status, and an export job. The setters store
 * references as given, with no copying or checks, so the nested objects and the country list are
 * shared with whoever set them.
 */
package com.pb.spectrum.fcc.model.lists;

import com.pb.spectrum.fcc.model.job.ExportJob;

import java.util.List;

public class ListEntity {
    private String listId;
    private String name;
    /**
     * Boolean rather than boolean, so null can mean not set; unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean autoScreen;
    /**
     * Text and not JobStatus, like ExportJob's status, so any value the source reports fits.
     */
    private String importJobStatus;
    /**
     * A string, not a Boolean, so it holds whatever value the source sends; nothing here parses
     * it.
     */
    private String hasRecords;
    private String location;
    /**
     * Singular name but a list of countries; it stays null until set.
     */
    private List<Country> selectedCountry;
    private SourceSystem sourcedFrom;
    private ListVersion version;
    /**
     * Resolves to a ListType in this lists package, not the config ListType, because that one is
     * not imported.
     */
    private ListType type;
    private ListStatus status;
    private String source;
    private ExportJob exportJob;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getAutoScreen() {
        return autoScreen;
    }

    public void setAutoScreen(Boolean autoScreen) {
        this.autoScreen = autoScreen;
    }

    public String getImportJobStatus() {
        return importJobStatus;
    }

    public void setImportJobStatus(String importJobStatus) {
        this.importJobStatus = importJobStatus;
    }

    public String getHasRecords() {
        return hasRecords;
    }

    public void setHasRecords(String hasRecords) {
        this.hasRecords = hasRecords;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<Country> getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(List<Country> selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public SourceSystem getSourcedFrom() {
        return sourcedFrom;
    }

    public void setSourcedFrom(SourceSystem sourcedFrom) {
        this.sourcedFrom = sourcedFrom;
    }

    public ListVersion getVersion() {
        return version;
    }

    public void setVersion(ListVersion version) {
        this.version = version;
    }

    public ListType getType() {
        return type;
    }

    public void setType(ListType type) {
        this.type = type;
    }

    public ListStatus getStatus() {
        return status;
    }

    public void setStatus(ListStatus status) {
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ExportJob getExportJob() {
        return exportJob;
    }

    public void setExportJob(ExportJob exportJob) {
        this.exportJob = exportJob;
    }
}
