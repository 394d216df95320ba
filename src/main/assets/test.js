console.log("test.js loaded");
