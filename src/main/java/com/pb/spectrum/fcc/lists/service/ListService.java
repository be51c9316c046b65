package com.pb.spectrum.fcc.lists.service;

import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.common.ListInput;
import com.pb.spectrum.fcc.model.common.MapData;
import com.pb.spectrum.fcc.model.lists.ListEntity;

import java.util.List;

import javax.ws.rs.core.Response;

/**
 * List creation, lookup and configuration queries. Most results are backend JSON strings.
 */
public interface ListService {

    String createList(ListInput listInput) throws FCCScreeningException;

    String editList(MapData<String, Object> data) throws FCCScreeningException;

    List<ListEntity> getLists() throws FCCScreeningException;

    ListEntity getList(String listId, String listVersionId) throws FCCScreeningException;

    String getListEntities(String listId) throws FCCScreeningException;

    String getListTypeVendorConfig(String listType, String vendor) ;

    String getDuplicates(String listId,String processId, String rowType);

    String getListTypeVendorConfigScheduler(String listType, String vendor);

	String getListTypeVendor(String processId);

	String deactivateList(String listId);

	Response createList(String fileName, byte[] uploadedFileLocation);

}
