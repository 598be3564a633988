package com.fenmetix.crypto.portfolio.edit.exchange.csv.repository

import com.google.gson.reflect.TypeToken
import csvimport.CsvImportFileDTO

// Gson type token for a list of CSV import files
class CsvImportFileListType : TypeToken<List<CsvImportFileDTO>>()
