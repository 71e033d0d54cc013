package com.cms.plugin.repetitive.core;

public class RepetitiveDepartmentList {
}
