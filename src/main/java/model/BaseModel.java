package model;

/**
 * Data source of a view model. The pages' view models keep their own data, so this has no members.
 */
public class BaseModel {
}
