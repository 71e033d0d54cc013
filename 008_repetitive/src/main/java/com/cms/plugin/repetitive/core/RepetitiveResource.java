package com.cms.plugin.repetitive.core;

import com.cms.production.core.WhiteBoardResource;

public class RepetitiveResource extends WhiteBoardResource {
}
