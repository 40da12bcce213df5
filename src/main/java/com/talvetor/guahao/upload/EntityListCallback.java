/*
 * Receives EntityListTask's floor details, and only when the list is non-null.
 */
package com.talvetor.guahao.upload;

import com.talvetor.guahao.server.entity.FloorDetailEntity;

import java.util.List;

public interface EntityListCallback {
    void onListLoaded(List<FloorDetailEntity> entity);
}
