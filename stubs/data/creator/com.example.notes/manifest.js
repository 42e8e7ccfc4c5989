{"name": "Notes", "icon": "icon.png", "minPlatformVersion": 1000,
 "router": {"index": "main", "pages": {"main": {"page": "main.js", "theme": "{\"immersion\": true}", "permission": ""}}}}
