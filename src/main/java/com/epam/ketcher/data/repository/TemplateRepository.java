/*
 * An empty interface for the template store, declaring no methods.
 */
package com.epam.ketcher.data.repository;

interface TemplateRepository {
}
