package repository;

import model.BaseModel;

/**
 * Data source type of the file manager pages' view model (AdapterViewModel). The file lists come
 * from FileDataProvider, so this adds nothing to BaseModel.
 */
public class FileRepository extends BaseModel {
}
