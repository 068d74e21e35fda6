// Stand-in for the xUtils database row, which is not served by a registry: a row of named values.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel
{
  private final HashMap<String, String> values = new HashMap<String, String>();

  public void add(String name, String value)
  {
    this.values.put(name, value);
  }

  public String getString(String name)
  {
    return this.values.get(name);
  }
}
