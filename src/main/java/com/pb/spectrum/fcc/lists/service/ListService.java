/*
 * Contract for managing screening lists: creating, editing and deactivating lists, reading lists
 * and versions, looking up type and vendor configuration, finding duplicate names by country and
 * uploading a list file.
 */
package com.pb.spectrum.fcc.lists.service;

import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.common.ListInput;
import com.pb.spectrum.fcc.model.common.MapData;
import com.pb.spectrum.fcc.model.lists.ListEntity;

import java.util.List;

import javax.ws.rs.core.Response;

public interface ListService {

    /**
     * FCCScreeningException is thrown elsewhere from methods without a throws clause, so it is
     * unchecked and these clauses only document it.
     */
    String createList(ListInput listInput) throws FCCScreeningException;

    String editList(MapData<String, Object> data) throws FCCScreeningException;

    List<ListEntity> getLists() throws FCCScreeningException;

    ListEntity getList(String listId, String listVersionId) throws FCCScreeningException;

    String getListEntities(String entity) throws FCCScreeningException;

    String getListTypeVendorConfig(String listType, String vendor) ;

    String getDuplicates(String firstName,String lastName, String country);

    String getListTypeVendorConfigScheduler(String listType, String vendor);

	String getListTypeVendor(String listId);

	String deactivateList(String listId);

	Response uploadList(String listId, byte[] file);

}
