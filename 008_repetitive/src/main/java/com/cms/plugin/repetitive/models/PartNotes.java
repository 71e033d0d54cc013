package com.cms.plugin.repetitive.models;

public class PartNotes {
}
