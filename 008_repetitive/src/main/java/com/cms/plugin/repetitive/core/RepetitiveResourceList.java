package com.cms.plugin.repetitive.core;

public class RepetitiveResourceList {
}
