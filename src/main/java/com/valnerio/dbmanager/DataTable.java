/*
 * Empty base class with no fields or methods, which SetupTable extends.
 */
package com.valnerio.dbmanager;

public class DataTable {

}
