/*
 * Contract for maintaining the set of mapping numbers in use.
 */
package com.epam.ketcher.data.repository;

interface MappingRepository {
  void clear();
  int increaseMappingCount();
  void unMap(int mapping);
  void map(int newMap);
}
